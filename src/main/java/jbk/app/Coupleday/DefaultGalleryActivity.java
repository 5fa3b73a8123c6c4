/*
 * Shows the PR.arResId entries in a grid of cells that all have one fixed height. Grid positions
 * are the array's indexes, so the position stored on a tap is the index of the chosen entry. The
 * result carries no data and the pick is passed only through the static field.
 */
package jbk.app.Coupleday;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Background picker. Item 0 means "from the phone's gallery", items 1..17 are the preset images of
 * PR.arResId. The pick goes to PR.mSelectDefaultImageIdx and the screen closes with RESULT_OK.
 */
public class DefaultGalleryActivity extends Activity {

	int nItemHeight = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_gallery);

		// The 120 dp cell height is converted to pixels once here, and the text cell and every
		// image cell use it.
		nItemHeight = PR.convertDipToPx(this, 120);

		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new GalleryAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// setResult is given no intent, so callers read the choice from this static field
				// rather than from the result.
				PR.mSelectDefaultImageIdx = position;
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return PR.arResId.length;
		}

		@Override
		public Object getItem(int position) {
			return PR.arResId[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Position 0 ignores convertView and builds a new text cell each time, and its
			// PR.arResId entry is never drawn.
			if(position == 0) {
				TextView tv = new TextView(DefaultGalleryActivity.this);
				tv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nItemHeight));
				tv.setGravity(Gravity.CENTER);
				tv.setText(R.string.gallery);
				return tv;
			}

			ImageView iv;
			// A recycled cell is reused only when it is an ImageView, so the text cell from
			// position 0 is never given an image.
			if(convertView instanceof ImageView) {
				iv = (ImageView) convertView;
			} else {
				iv = new ImageView(DefaultGalleryActivity.this);
				iv.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, nItemHeight));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			iv.setImageResource(PR.arResId[position]);
			return iv;
		}
	}
}
