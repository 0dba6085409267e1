#!/bin/sh
# Maven's generate-sources step for the Android parts (see README):
# unpacks the AARs that build-classpath listed onto the class paths, runs Debian's aapt over
# src/main/res and every AAR's res to make R (app and library packages) and the resources file,
# and writes the test_config.properties that Robolectric reads.
set -e
base=$1
t=$base/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/assets"
n=0
res=""
pkgs=""
unpack() { # $1 list file, $2 class folder, $3 1 when its res/packages count
  for f in $(tr ':' ' ' < "$1"); do
    if [ "$3" = 0 ] && grep -q "$f" "$t/aars-runtime.txt"; then continue; fi
    n=$((n + 1))
    d=$t/aar/$n
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    if [ "$3" = 1 ]; then
      [ -d "$d/res" ] && res="$res -S $d/res"
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
  done
}
unpack "$t/aars-runtime.txt" "$t/classes" 1
unpack "$t/aars-test.txt" "$t/test-classes" 0
rm -rf "$t/classes/META-INF" "$t/test-classes/META-INF"
# shellcheck disable=SC2086
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(echo "$pkgs" | tr ':' '\n' | sed '/^$/d' | sort -u | paste -sd: -)" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
# The project's own Manifest class is committed; aapt's would be a second one.
rm -f "$t/generated-sources/r/tech/jalrovel/yjxy/Manifest.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=tech.jalrovel.yjxy
PROPS
