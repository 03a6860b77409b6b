#!/usr/bin/env bash
# Maven step: unpack the AARs' classes into target/classes and let aapt make R for the app and
# every AAR package, plus the resource apk (with the assets) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aar; out=target/aar-unpacked; gen=target/generated-sources/r
mkdir -p "$out" "$gen" target/classes
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir="$out/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
# Assets: the shipped ones, plus the Weex bundle zipped from src/main/weex-pages
rm -rf target/assets && cp -r src/main/assets target/assets
(cd src/main/weex-pages && jar cfM ../../../target/assets/weex/weex_bundle.zip .)
aapt package -f -m --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A target/assets \
  --extra-packages "$extra" -J "$gen" -F target/app-resources.apk
# Releases the gateway stand-in hands out: the app as version 2 and the Weex pages as bundle 2
mkdir -p target/gateway-releases
aapt package -f --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" --version-code 2 --version-name 1.0.1 \
  --replace-version -F target/gateway-releases/70001-2.apk
cp target/assets/weex/weex_bundle.zip target/gateway-releases/70002-2.zip
