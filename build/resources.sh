#!/usr/bin/env bash
# Builds R (final ids) and target/resources.ap_ with aapt, and tells Robolectric where they are.
# Arguments: project root, build directory, framework-res.apk.
set -euo pipefail
root=$1 target=$2 framework=$3
# R.raw.busybox is Debian's busybox-static, taken at build time
mkdir -p "$target/generated-sources/r" "$target/classes/com/android/tools" "$target/res-gen/raw"
cp /bin/busybox "$target/res-gen/raw/busybox"
# The phone ROM's widget attributes 0x4d010000-0x4d010013: a stand-in package of attrs only
# (stubs/qrom-res), given package id 0x4d, so the app's theme can set them
aapt package -f -M "$root/stubs/qrom-res/AndroidManifest.xml" -S "$root/stubs/qrom-res/res" \
  -I "$framework" -F "$target/qrom-res.ap_"
python3 "$root/build/qrom_res.py" setid "$target/qrom-res.ap_"
# target/assets holds libbspatch.so and its manifest.ini, built by native.sh
mkdir -p "$target/assets"
aapt package -f -m -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" -S "$target/res-gen" --auto-add-overlay \
  -I "$framework" -I "$target/qrom-res.ap_" -A "$target/assets" -J "$target/generated-sources/r" -F "$target/resources.ap_"
# the ROM package joins the app's resource table, where Robolectric finds the theme's 0x4d attributes
python3 "$root/build/qrom_res.py" append "$target/qrom-res.ap_" "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
PROPS
