#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aar (classes into the class path, res for aapt),
# runs aapt to make R and the resource package, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
X=$T/aar-x
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=()
pkgs=()
for a in "$T"/aar/*.aar; do
  n=$(basename "$a" .aar)
  if [ ! -d "$X/$n" ] || [ "$a" -nt "$X/$n" ]; then
    rm -rf "$X/$n"; mkdir -p "$X/$n"; unzip -q -o "$a" -d "$X/$n"
    dest=$T/classes
    case $n in androidx.test*) dest=$T/test-classes ;; esac
    if [ -f "$X/$n/classes.jar" ]; then unzip -q -o "$X/$n/classes.jar" -d "$dest"; fi
  fi
  if [ -d "$X/$n/res" ] && [ -n "$(ls -A "$X/$n/res")" ]; then
    res+=(-S "$X/$n/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$X/$n/AndroidManifest.xml" | head -n 1)")
  fi
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
# io.vov.vitamio: ActivityMain reads io.vov.vitamio.R.drawable.ic_launcher, a library R class made here too.
pkgs+=(io.vov.vitamio)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$extra"
{
  echo "android_resource_apk=$T/resources.ap_"
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_custom_package=com.syverio.hxmonline"
  if [ -d src/main/assets ]; then echo "android_merged_assets=$PWD/src/main/assets"; fi
} > "$T/test-classes/com/android/tools/test_config.properties"
