/*
 * Shows the couple's anniversaries as a list and lets the user add, edit, delete or read about
 * them. The list puts one-off entries from getAniversary together with repeating ones from
 * getAniversary2, and each row's nType range picks its layout and what a tap does. Edits go
 * through AddDialog, which writes into the same aniversaryData object the list holds. On OK it
 * stores the entry as one-off or repeating, based on its repeat type before and after, then
 * reloads the list and asks PR.mFB to refresh. For a repeating entry, selectDialog must set
 * mRepeatOriginCal before AddDialog opens. A vertical drag on the list slides the add button out
 * of or back into view.
 */
package jbk.app.Coupleday;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FragmentC extends Fragment{
	/**
	 * Set only in onAttach, and only when the context is an Activity. It is the context for
	 * DataMgr, every dialog, the adapter and the interpolators, so those must not run before
	 * attaching.
	 */
	private Activity activity;
	TextView titleTv;
	CoupleData mData=null;
	/**
	 * The adapter reads this field on every call. resetUI swaps in a new list instead of editing
	 * this one, and notifyDataSetChanged is enough for the adapter to show it.
	 */
	ArrayList<aniversaryData> alist = new ArrayList<aniversaryData>();
	MyListAdapter mAd=null;
	DataMgr dm=null;
	/**
	 * Y of the last ACTION_DOWN on the list; each drag distance is measured from this point, not
	 * from the previous move.
	 */
	float mOldY=0;
	boolean bBtnEnd = false;
    Locale locale = Locale.getDefault();
    String languages = locale.getLanguage();
    String KOREAN="ko";
	ListView lv=null;
	int mLastScrollY=0;
	ImageView plusBtn=null;
	/**
	 * True while a show or hide animation of plusBtn runs; plusBtnAni returns at once while it is
	 * set, so animations never overlap.
	 */
	boolean mbBottomOperation = false;
	pageCData mPageCData;

	/**
	 * Shared by AddDialog and its handlers: these two mirror the year and month checkboxes, and at
	 * most one of them is true.
	 */
	boolean mbRepeatYear = false;
	boolean mbRepeatMonth= false;
	/**
	 * Whether the entry was repeating when AddDialog opened. On OK this picks the store it is
	 * removed from or changed in.
	 */
	boolean mbRepeat = false;
	/**
	 * Stored date of the repeating entry being edited, loaded by selectDialog. AddDialog shows and
	 * edits it in place of the row's listed date.
	 */
	Calendar mRepeatOriginCal=null;
	
	@Override
    public void onAttach(Context _context) {
        super.onAttach(_context);
        if (_context instanceof Activity){
            this.activity =(Activity) _context;
        }
    }

    public void resetUI(){
		//리스트 바인딩
		boolean bPassDayOn = dm.getFlagData(DataMgr.FLAG_PASS_DAY_ON,1)!=0;
		// Rebuilds the rows the same way onCreateView does; the old list object is dropped, not
		// updated.
		alist = addRepeatAniversary(dm.getAniversary(bPassDayOn));
		mAd.notifyDataSetChanged();
    }
    
    /**
     * Puts the yearly and monthly anniversaries of aniversary2, each at its next date, among the
     * upcoming rows of the list in date order.
     */
    ArrayList<aniversaryData> addRepeatAniversary(ArrayList<aniversaryData> list){
		// Each repeating entry walks the list from the start and is inserted before the first row
		// that is not passed and falls after its date. Example: rows [passed 1 Jan, 5 Mar, 1 Jun]
		// and an entry dated 10 Apr stop at index 2, so it goes between 5 Mar and 1 Jun.
		for(aniversaryData data : dm.getAniversary2()){
			int i = 0;
			while(i < list.size() && (list.get(i).bPassed || !list.get(i).dDate.after(data.dDate))) i++;
			// Inserts into the caller's list, which is also the returned object.
			list.add(i, data);
		}
		return list;
    }

    @Override
   	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
   	  
   		final View view = inflater.inflate(R.layout.fragment_c, container, false);
        dm = new DataMgr(activity);
		boolean bPassDayOn = dm.getFlagData(DataMgr.FLAG_PASS_DAY_ON,1)!=0;
		alist = addRepeatAniversary(dm.getAniversary(bPassDayOn));

		//기념일 추가하기 버튼
        plusBtn = (ImageView)view.findViewById(R.id.imageView);
 		// Every tap opens AddDialog on a fresh aniversaryData. Its nId and nRepeatType then choose
 		// which store OK writes to.
 		plusBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				aniversaryData mDialogData = new aniversaryData();
				AddDialog(mDialogData);
			}
		});
 		
 		lv = (ListView)view.findViewById(R.id.listView1);
 		lv.setCacheColorHint(Color.parseColor("#ffffff"));
 		lv.setVerticalScrollBarEnabled(false);
 		mAd = new MyListAdapter(activity);
 		lv.setAdapter(mAd);
 		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				aniversaryData data = alist.get(position);
				
				// Below 110000 the row can be edited or deleted. 110000 up to 119999 are profile
				// rows, and a tap on them does nothing. 120000 and above are special days with an
				// info dialog.
				if(data.nType < 110000){
					selectDialog(data);
				}else if(data.nType >= 120000){
					specialInfoDialog(data);
				}
			}
		});
 		
 		lv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A new touch resets the start point, so each gesture is judged on its own.
				if( event.getAction() == MotionEvent.ACTION_DOWN ) {
					mOldY = event.getY(); //현재 좌표값 저장
					bBtnEnd = false;
				} else if( event.getAction() == MotionEvent.ACTION_MOVE ){
					float y = event.getY(); 
					// Positive when the finger moves down. Example: down at y=400, move to y=520
					// gives 120, which is over 100, so a hidden button is shown. A move to y=250
					// gives -150 and hides a visible one.
					float dis = y-mOldY;
					if(dis > 0){
						if(dis > 100){
							bBtnEnd = true;
							if(plusBtn.getVisibility()!=View.VISIBLE){
								plusBtnAni();
							}
						}
					}else{
						if(dis < -100){
							bBtnEnd = true;
							if(plusBtn.getVisibility()==View.VISIBLE){
								plusBtnAni();
							}
						}
					}
				}
				Log.v("onScrollChange","scrollY: " + event.getY());
				// Returning false leaves the event to the ListView, so scrolling and item taps
				// keep working.
				return false;
			}
 		});

 		return view;
    }


	public void plusBtnAni(){
		if(plusBtn.getVisibility()==View.VISIBLE){ //숨기기
			if(mbBottomOperation) return;
			mbBottomOperation = true;
			// Slides the button down by its own full height with a pull-back before moving out.
			TranslateAnimation ani = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1.0f);
			ani.setDuration(550);
			Interpolator in = AnimationUtils.loadInterpolator(activity,
		            android.R.anim.anticipate_interpolator);
			ani.setInterpolator(in);
			ani.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The animation only moves the drawing. Without INVISIBLE here the button
					// would come back into place once it ended.
					plusBtn.setVisibility(View.INVISIBLE);
					mbBottomOperation = false;
				}
			});
			plusBtn.startAnimation(ani);
		}else{
			if(mbBottomOperation) return;
			mbBottomOperation = true;
			TranslateAnimation ani = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0);
			ani.setDuration(550);
			Interpolator in = AnimationUtils.loadInterpolator(activity,
		            android.R.anim.overshoot_interpolator);
			ani.setInterpolator(in);
			ani.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					// Made visible at the start so the upward slide from one height below can be
					// seen.
					plusBtn.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mbBottomOperation = false;
				}
			});
			plusBtn.startAnimation(ani);
		}

	}

    public void AddDialog(final aniversaryData mDialogData){
    	// Cancel puts back the repeat type and date the entry came with.
    	final int nOldRepeatType = mDialogData.nRepeatType;
    	final Calendar dOldDate = (Calendar) mDialogData.dDate.clone();
    	mbRepeatYear = false;
    	// For a repeating entry the dialog edits the stored date from mRepeatOriginCal, not the
    	// date on the list row.
    	if(mDialogData.nRepeatType!=-1){
    		mDialogData.dDate = mRepeatOriginCal;
    		mbRepeat = true;
    	}else{
    		mbRepeat = false;
    	}
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setOwnerActivity(activity);
		dialog.setContentView(R.layout.add_aniversary);

		Button btnOk = (Button) dialog.findViewById(R.id.button1);//확인
		Button btnCancel = (Button) dialog.findViewById(R.id.button2);//취소
		final TextView btnDate = (TextView) dialog.findViewById(R.id.button3);//날짜
		final EditText etName = (EditText) dialog.findViewById(R.id.editText1);


		final ImageView ivYearCheck = (ImageView)dialog.findViewById(R.id.imageView13);
	 	final ImageView ivMonthCheck = (ImageView)dialog.findViewById(R.id.imageView14);
	 	// Tapping the checked box clears both boxes and sets nRepeatType to -1. Tapping the other
	 	// one checks it alone and sets 0 for yearly or 1 for monthly.
	 	ivYearCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mbRepeatYear){
					mbRepeatYear = false;
					mbRepeatMonth = false;
					mDialogData.nRepeatType = -1;
					ivYearCheck.setImageResource(R.drawable.check_disable_b);
					ivMonthCheck.setImageResource(R.drawable.check_disable_b);
				}else{
					mbRepeatYear = true;
					mbRepeatMonth = false;
					mDialogData.nRepeatType = 0;
					ivYearCheck.setImageResource(R.drawable.check_enable);
					ivMonthCheck.setImageResource(R.drawable.check_disable_b);
				}
			}
		});
	 	ivMonthCheck.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mbRepeatMonth){
					mbRepeatYear = false;
					mbRepeatMonth = false;
					mDialogData.nRepeatType = -1;
					ivYearCheck.setImageResource(R.drawable.check_disable_b);
					ivMonthCheck.setImageResource(R.drawable.check_disable_b);
				}else{
					mbRepeatYear = false;
					mbRepeatMonth = true;
					mDialogData.nRepeatType = 1;
					ivYearCheck.setImageResource(R.drawable.check_disable_b);
					ivMonthCheck.setImageResource(R.drawable.check_enable);
				}
			}
		});

	 	// Any nRepeatType other than -1 or 0 opens with the monthly box checked.
	 	if(mDialogData.nRepeatType==-1){
			ivYearCheck.setImageResource(R.drawable.check_disable_b);
			ivMonthCheck.setImageResource(R.drawable.check_disable_b);
			mbRepeatYear = false;
			mbRepeatMonth= false;
		}else if(mDialogData.nRepeatType==0){
			ivYearCheck.setImageResource(R.drawable.check_enable);
			ivMonthCheck.setImageResource(R.drawable.check_disable_b);
			mbRepeatYear = true;
			mbRepeatMonth = false;
		}else{ //month
			ivYearCheck.setImageResource(R.drawable.check_disable_b);
			ivMonthCheck.setImageResource(R.drawable.check_enable);
			mbRepeatYear = false;
			mbRepeatMonth = true;
		}

		// Changes the Calendar object in place. For a repeating entry that object is
		// mRepeatOriginCal, not the saved copy dOldDate.
		final DatePickerDialog.OnDateSetListener m_DateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                mDialogData.dDate.set(Calendar.YEAR, year);
                mDialogData.dDate.set(Calendar.MONTH, month);
                mDialogData.dDate.set(Calendar.DAY_OF_MONTH, day);
                btnDate.setText(PR.getDisplayYMDY(activity,mDialogData.dDate,true));
            }
        };

		etName.setText(mDialogData.sName);
 		btnDate.setText(PR.getDisplayYMDY(activity,mDialogData.dDate,true));
 		btnDate.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
 				new DatePickerDialog(activity, m_DateSetListener, 
 					mDialogData.dDate.get(Calendar.YEAR), 
 					mDialogData.dDate.get(Calendar.MONTH), 
 					mDialogData.dDate.get(Calendar.DAY_OF_MONTH)).show();
 			}
 		});
		

		
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String tmp = etName.getText().toString();
				// An empty name shows a message in the device language and leaves the dialog open
				// without saving.
				if(tmp.length()==0){
					if(languages.equals(KOREAN)){
						Toast.makeText(activity, "기념일 명을 입력해주세요.", Toast.LENGTH_SHORT).show();
					}else if(languages.equals("ja")){
						Toast.makeText(activity, "記念日名を入力してください。", Toast.LENGTH_SHORT).show();
					}else if(languages.equals("zh")||languages.equals("zh-rTW")){
						Toast.makeText(activity, "請輸入紀念日的名稱。", Toast.LENGTH_SHORT).show();
					}else if(languages.equals("de")){
						Toast.makeText(activity, getString(R.string.input_anniversary_name), Toast.LENGTH_SHORT).show();						
					}else if(languages.equals("ru")){												
						Toast.makeText(activity, "Введите имя годовщине.", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(activity, "Input anniversary name.", Toast.LENGTH_SHORT).show();
					}
					return;
				}
				mDialogData.sName = tmp;
				// An nId of -1 marks an entry not yet stored. It goes to the repeating store when
				// a repeat type is chosen, otherwise to the one-off store.
				if(mDialogData.nId == -1){ //신규
					if(mDialogData.nRepeatType==-1){
						dm.addAniversary(mDialogData);
					}else{
						dm.addAniversary2(mDialogData);
					}
				}else{
					// Existing entries are matched on repeat type before and after the edit. A
					// changed type moves the entry from one store to the other; an unchanged type
					// edits it in place.
					if(mbRepeat){ //데이터는 반복이였을때
						if(mDialogData.nRepeatType==-1){
							dm.deleteAniversary2(mDialogData);
							// getAniversary2 reused nType as a past/today/upcoming mark; an own
							// one-off row is type 0, which addAniversary neither replaces nor shifts.
							mDialogData.nType = 0;
							dm.addAniversary(mDialogData);
						}else{
							dm.modifyAniversary2(mDialogData);
						}
					}else{ //수정전에는 일반일
						if(mDialogData.nRepeatType==-1){
							dm.modifyAniversary(mDialogData);
						}else{
							//데이터베이스 이동
							dm.deleteAniversary(mDialogData);
							dm.addAniversary2(mDialogData);
						}
					}
				}
				dialog.dismiss();
				// Reloads the list, so the edited object is replaced by fresh rows from DataMgr.
				resetUI();
				if(PR.mFB==null) return;
				PR.mFB.refreshUI();
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Undoes checkbox and date changes on the shared row object. Without this a
				// cancelled edit would still show until the next reload.
				mDialogData.nRepeatType = nOldRepeatType;
				mDialogData.dDate = dOldDate;
				dialog.dismiss();
			}
		});
		
		// Back and outside taps cannot close the dialog, so it closes only through OK or Cancel,
		// both of which leave the row consistent.
		dialog.setCancelable(false);
		dialog.show();		
	}
    
    public void selectDialog(final aniversaryData mDialogData){
    	final String[] items = new String[2];
    	items[0] = getString(R.string.edit);
    	items[1] = getString(R.string.del); 
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(getString(R.string.new_anniversary));
		builder.setCancelable(true);		
		builder.setItems(items, new DialogInterface.OnClickListener(){
			
			@Override
			public void onClick(DialogInterface dialog, int indexSelected) {
				if(indexSelected == 0){//수정
					
					// A repeating entry needs its stored date loaded into mRepeatOriginCal first,
					// because AddDialog puts that date in place of the row's listed one.
					if(mDialogData.nRepeatType!=-1){
						mRepeatOriginCal = dm.getAniversary2Date(mDialogData.nId);
						AddDialog(mDialogData);
					}else{
						AddDialog(mDialogData);
					}
				}else{//삭제
					// Deletes from the store that matches the entry's repeat type, then reloads
					// the list and refreshes PR.mFB when it exists.
					if(mDialogData.nRepeatType==-1){
						dm.deleteAniversary(mDialogData);
					}else{
						dm.deleteAniversary2(mDialogData);
					}
					resetUI();
					if(PR.mFB==null) return;
					PR.mFB.refreshUI();
				}
			}
			
		});
		builder.show();
		
	}
    
    public void specialInfoDialog(aniversaryData mData){
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(mData.sName);
	
		// The message is picked by exact name. A name with no match shows a dialog with only the
		// title and the button.
		if(mData.sName.equals("다이어리데이")){
			builder.setMessage("연인끼리 서로 일기장을 선물하는 날");
		}else if(mData.sName.equals("발렌타인데이")){
			builder.setMessage("그리스도교의 성인 발렌티노의 축일. 오늘날에는 연인들끼리 카드나 선물을 주고 받는 날로 알려짐. 우리나라에서는 특히 여성쪽에서 사랑을 밝힐 수 있는 날로서 초콜릿을 선물하는 것이 유행하고 있다.");
		}else if(mData.sName.equals("화이트데이")){
			builder.setMessage("남성이 사랑하는 여성에게 사탕을 주며 사랑을 고백하는 날로 연인을 주제로 한 매달 14일의 기념일 중 하나. 연인들은 계절에 맞는 이벤트나 선물을 주고 받으며 이날을 기념한다.");
		}else if(mData.sName.equals("로즈데이")){
			builder.setMessage("연인들끼리 사랑의 표현으로 장미꽃을 주고받는 날");
		}else if(mData.sName.equals("키스데이")){
			builder.setMessage("연인들이 서로의 마음을 다시 한번 확인하는 뜻에서 키스를 나누는 날");
		}else if(mData.sName.equals("실버데이")){
			builder.setMessage("연인들이 은반지를 주고받으며 미래를 약속하는 날");
		}else if(mData.sName.equals("와인데이")){
			builder.setMessage("연인들이 함께 포도주를 마시는 날");
		}else if(mData.sName.equals("빼빼로데이")){
			builder.setMessage("친구나 연인 등 지인들끼리 '빼빼로' 과자를 주고받는 날");
		}else if(mData.sName.equals("무비데이")){
			builder.setMessage("연인끼리 함께 영화를 보는 날");
		}else if(mData.sName.equals("허그데이")){
			builder.setMessage("추운 겨울날 연인끼리 사랑하는 마음으로 서로를 안아주는 날");
		}else if(mData.sName.equals("크리스마스")){
			builder.setMessage("예수 그리스도의 탄생을 축하하는 기념일");
		}
		
		// The button has no action of its own; pressing it just closes the dialog.
		builder.setPositiveButton("확인", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
			});
		builder.setCancelable(true);
		AlertDialog alert = builder.create();
		alert.show();

    }
    
    
    public class MyListAdapter extends BaseAdapter{
    	LayoutInflater Inflater;
    	Context maincon;
    	String m_sTitle;		
		String m_sMiniTitle;
		String m_sDescription;
		int m_nImgRes;
		
    	public MyListAdapter(Context context){
			maincon=context;
			Inflater=(LayoutInflater)maincon.getSystemService(Activity.LAYOUT_INFLATER_SERVICE); 
		}
 
	    public int getCount() {
	    	// A null list shows as empty instead of failing.
	    	if(alist==null) return 0;
	        return alist.size();
	    }
	 	    
	    @Override
	    public int getItemViewType(int position) {
	    	aniversaryData data = alist.get(position);
	    	
	    	// Rows with nType from 110000 up to 119999 use the profile layout; all others use the
	    	// anniversary layout.
	    	if(data.nType >= 110000 && data.nType < 120000){
	    		return 1;
	    	}else{
	    		return 0;
	    	}	    	
	    }
	    
	    @Override
	    public int getViewTypeCount() {
	    	// Two view types let the ListView pass back only a recycled view of the same layout in
	    	// convertView.
	    	return 2;
	    }
	
	    public Object getItem(int position) {
	    	// Returns no item; the click listener reads alist by position instead.
	    	return null;
	    }
	 
	    public long getItemId(int position) {
	        return position;
	    }
	 
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	View v = convertView;
	    	
	         // A recycled view is reused as it is, so each field set below must be set again for
	         // every row.
	         if(v == null){
	        	 if(getItemViewType(position) == 0){
		        	 v = Inflater.inflate(R.layout.anniversary, parent, false);
		        	 }else{
		        	 v = Inflater.inflate(R.layout.anniversary2, parent, false);        		 
		         }
	         }
	    	
	         aniversaryData data = alist.get(position);

	         if(data.nType >= 110000 && data.nType < 120000){
	        	 ImageView ivProfile = (ImageView) v.findViewById(R.id.imageView1);
	        	 // Example: nType 111500 shows couple_profile2.png, while 110500 shows
	        	 // couple_profile1.png.
	        	 if(data.nType >= 111000){
	        		 ivProfile.setImageBitmap(JBUtil.getImgBitmapFromFile(activity, "couple_profile2.png"));
	        	 }else{
	        		 ivProfile.setImageBitmap(JBUtil.getImgBitmapFromFile(activity, "couple_profile1.png"));
	        	 }
	         }else{
	        	 TextView tvName = (TextView) v.findViewById(R.id.textView3);
		         tvName.setText(data.sName);
		         TextView tvRepeat= (TextView) v.findViewById(R.id.textView25);
		         // One-off rows clear the repeat label, so a recycled view does not keep a label
		         // from a repeating row.
		         if(data.nRepeatType==-1){
		        	 tvRepeat.setText("");
		         }else if(data.nRepeatType==0){
		        	 tvRepeat.setText(getString(R.string.yearly));
		         }else{
		        	 tvRepeat.setText(getString(R.string.monthly));
		         }
	         }
			TextView tvDate = (TextView) v.findViewById(R.id.textView7);
			// Date and D-day text are shown exactly as given in the row; this adapter does not
			// compute them.
			tvDate.setText(data.sDate);
			TextView tvDDay = (TextView) v.findViewById(R.id.TextView01);
			tvDDay.setText(data.sDDay);

	        return v;
	    }
	}
}
