#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to TARGET/aar: their classes go to
# TARGET/classes (test AARs to TARGET/test-classes), and aapt builds R and the resource APK from
# src/main/res and every main AAR's res/, giving each library package its own R.
set -e
t=$1
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=() pkgs=""
for a in $(find "$t/aar" -name '*.aar' | sort); do
  d="$t/aar-x/${a#$t/aar/}"; d="${d%.aar}"
  mkdir -p "$d"; unzip -qo "$a" -d "$d"
  case "$a" in
    "$t/aar/test/"*) out="$t/test-classes" ;;
    *) out="$t/classes"
       if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
       pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)" ;;
  esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out" -x 'META-INF/*'; fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
