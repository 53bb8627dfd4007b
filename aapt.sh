#!/bin/bash
# Unpacks the AARs in target/aar, puts their classes in target/classes, and compiles the app's and
# their resources into R classes and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")"
res="-S src/main/res"
pkgs=
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] && res="$res -S $dir/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
mkdir -p target/generated-sources/r target/classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $res \
    -J target/generated-sources/r -F target/app.ap_ --extra-packages "${pkgs#:}"
echo "android_resource_apk=$PWD/target/app.ap_" > target/classes/com/android/tools/test_config.properties
