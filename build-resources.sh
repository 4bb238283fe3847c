#!/usr/bin/env bash
# Build step (called by Maven): unpacks the AARs' classes, runs aapt for R and the resource
# package, and writes the test config that points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")"
framework="$1"
t="$PWD/target"
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/test-config/com/android/tools"
unpack() { (cd "$t/aar" && rm -rf x && mkdir x && cd x && jar xf "../$1.aar" classes.jar && cd "$2" && jar xf "$t/aar/x/classes.jar"); }
unpack support-compat "$t/classes"
unpack monitor "$t/test-classes"
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets -I "$framework" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$t/resources.ap_
PROPS
