#!/usr/bin/env bash
# Explodes the AAR dependencies that Maven copied into target/aars and target/test-aars, puts their classes on the
# class path (target/classes, target/test-aar-classes) and makes R for the app and every AAR package with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-aar-classes $T/generated-sources/r $T/tmp

explode() { # aar-dir classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    out=$T/aar/$(basename "$aar" .aar)
    rm -rf "$out" && mkdir -p "$out" && unzip -q -o "$aar" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      # exit status 11: the jar had no META-INF to leave out
      if [ -e "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]; fi
    done
  done
}
explode $T/aars $T/classes
explode $T/test-aars $T/test-aar-classes

res_args=() packages=()
for aar in $T/aars/*.aar; do
  out=$T/aar/$(basename "$aar" .aar)
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then res_args+=(-S "$out/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
