#!/bin/bash
# Android resources without the SDK, run by Maven at generate-sources ($1 = target dir):
# unpack each AAR that maven-dependency-plugin copied to $1/aar, put its classes on
# the class path ($1/classes), then let Debian's aapt merge src/main/res with every
# AAR's res/ into one table (package 0x7f) and write R.java for the app and for each
# library package (and for each package in $2, colon-separated, e.g. app code that
# imports some.other.R), plus the resource APK that Robolectric loads.
set -euo pipefail
T=$1
extra=${2:-}; res=(); pkgs=(${extra//:/ })
for a in "$T"/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
done
# AARs are built by aapt2; make their res/ acceptable to aapt (v1):
#  - framework-res.apk is API 29: drop -v30+ folders; android:lStar (API 31) becomes an
#    app attr that keeps the field R.styleable.ColorStateListItem_android_lStar
#  - <id name=..> -> <item type="id" ..>; no format= on android: attrs in a styleable;
#    fraction dimens as <item type="dimen">; forward @id/ refs in layouts -> @+id/
#  - expand <macro name="m">v</macro> (material 1.7+) into each @macro/m, drop definitions
find "$T"/aar/*/res -maxdepth 1 -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -r {} +
find "$T"/aar/*/res -path '*/values*' -prune -o -name '*.xml' -print0 | xargs -0 sed -i 's|"@id/|"@+id/|g'
macros=$(cat "$T"/aar/*/res/values/values.xml \
  | sed -n 's|^ *<macro name="\([^"]*\)">\([^<]*\)</macro>$|s\x01@macro/\1\\b\x01\2\x01g|p')
find "$T"/aar/*/res -name '*.xml' -print0 | xargs -0 sed -i \
  -e 's|<id name=|<item type="id" name=|g' -e 's|</id>|</item>|g' \
  -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
  -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' \
  -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen">\2</item>|g' \
  -e '/^ *<macro name=/d' -e "$macros"
mkdir -p "$T/generated-sources/r" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
# Robolectric (binary resources mode) finds the app's resources and manifest here
# (the merged manifest too, so that it registers the manifest's receivers)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > "$T/test-classes/com/android/tools/test_config.properties"
