#!/usr/bin/env bash
# Makes what the Android Gradle plugin would: unpacks the aars (classes to target/classes, the
# test aars' to target/test-classes), lets Debian's aapt 1 make R for the app and every library
# package plus the binary resources file, and points Robolectric at them.
set -euo pipefail
T=target
mkdir -p $T/aar-x $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=()
pkgs=()
for aar in $T/aars/*.aar $T/test-aars/*.aar; do
	d=$T/aar-x/$(basename "$aar" .aar)
	out=$T/classes
	case "$aar" in $T/test-aars/*) out=$T/test-classes ;; esac
	if [ ! -d "$d" ]; then
		mkdir -p "$d"
		unzip -qo "$aar" -d "$d"
		[ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*'
		# aapt 1 does not know <id name="x"/>
		[ -f "$d/res/values/values.xml" ] && sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$d/res/values/values.xml"
	fi
	if [ "$out" = $T/classes ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
		res+=(-S "$d/res")
		pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
	fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
	-S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
	-J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=jbk.app.Coupleday
PROPS
