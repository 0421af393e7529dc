#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): puts every unpacked AAR's classes on the class paths,
# compiles the app's resources with each AAR's resources through aapt into target/resources.ap_
# and the R sources, and points Robolectric at them (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/aar-classes $t/aar-test-classes $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
pkgs=com.ralronia
for a in $t/aar/*.aar; do
  name=$(basename "$a" .aar)
  d=$t/aar/$name/
  [ -e "$d/.extracted" ] || { rm -rf "$d"; unzip -qo "$a" -d "$d"; }
  out=$t/aar-classes
  case "$name" in androidx.test.*) out=$t/aar-test-classes ;; esac
  if [ ! -e "$d/.extracted" ]; then
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    touch "$d/.extracted"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "${d}res")
    pkg=$(grep -o 'package="[^"]*"' "${d}AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    pkgs="$pkgs:$pkg"
  fi
done
cp -r $t/aar-classes/. $t/classes/
cp -r $t/aar-test-classes/. $t/test-classes/
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$fw" -F $t/resources.ap_ -J $t/generated-sources/r --extra-packages "$pkgs"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.radio.simple.free
PROPS
