#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files (their classes go to target/classes, which is
# on both class paths) and runs aapt over the app's and the AARs' resources: it writes R for
# hjkdtv.moblie and for each AAR's package, and the resource package that Robolectric loads.
set -euo pipefail
framework_res=$1
target=target
mkdir -p "$target/classes" "$target/aars" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$package" ] && packages+=("$package")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework_res" -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/moblie.ap_"
