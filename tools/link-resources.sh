#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): unpacks the AARs copied to target/aars, puts their classes on
# the class path, links src/main/res with the AARs' res/ through Debian's aapt into
# target/resources.ap_, writes R for the app and for each library package that reads its own R,
# and the test_config.properties through which Robolectric finds the linked resources.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

# The code's numeric ids follow aapt2's type order (anim 0x7f01, attr 0x7f04), while Debian's aapt
# wants attr first: it links a copy of res/ with those two type bytes swapped in public.xml, and
# tools/remap-types.py swaps them back in the linked apk and in R.
rm -rf "$target/res" && cp -r src/main/res "$target/res"
swap=0
if grep -q 'id="0x7f01' "$target/res/values/public.xml" 2>/dev/null; then
  sed -i -E 's/id="0x7f01/id="0x7fXX/; s/id="0x7f04/id="0x7f01/; s/id="0x7fXX/id="0x7f04/' "$target/res/values/public.xml"
  swap=1
fi
res_dirs=(-S "$target/res")
packages=()
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}/
  if [ ! -e "$aar.unpacked" ] || [ "$file" -nt "$aar.unpacked" ]; then
    unzip -qo "$file" -d "$aar"
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
    done
    [ -d "${aar}res" ] && python3 tools/fix-aar-res.py "${aar}res"
    touch "$aar.unpacked"
  fi
  if [ -d "${aar}res" ] && [ -n "$(ls -A "${aar}res")" ]; then
    res_dirs+=(-S "${aar}res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_dirs[@]}" -I "$framework" \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
[ "$swap" = 1 ] && python3 tools/remap-types.py "$target/resources.ap_" "$target/generated-sources/r" 1 4
# android:lStar left the styleables (fix-aar-res.py): its index is the library's own lStar
find "$target/generated-sources/r" -name R.java -exec sed -i -E \
  's/^( *)public static final int ([A-Za-z]+)_lStar = ([0-9]+);/&\n\1public static final int \2_android_lStar = \3;/' {} +

mkdir -p src/main/assets
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.meldebex.mobile.gps.networkmap
EOF
