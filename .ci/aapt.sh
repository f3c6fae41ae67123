#!/bin/bash
# Unpacks each AAR that Maven copied to target/aar (classes into target/classes) and links the
# app's resources with theirs through Debian's aapt, writing R into target/generated-sources/r
# and the resource table into target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
fw=${1:-/usr/share/android-framework-res/framework-res.apk}
out=target; mkdir -p $out/classes $out/test-classes $out/aar-x $out/generated-sources/r
res=(); pkgs=()
for aar in $out/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$out/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d $out/classes -x 'META-INF/*' 2>/dev/null
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # android.support and android.arch resources clash with androidx.core's attrs: classes only.
  case "$pkg" in android.support*|android.arch*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res"); pkgs+=("$pkg")
  fi
done
# AARs that only the tests need (Robolectric's androidx.test ones): classes into target/test-classes.
for aar in $out/aar-test/*.aar; do
  if [ ! -f "$out/aar/$(basename "$aar")" ]; then
    unzip -qqo "$aar" classes.jar -d $out/aar-x/test
    unzip -qqo $out/aar-x/test/classes.jar -d $out/test-classes -x 'META-INF/*' 2>/dev/null
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$fw" ${extra:+--extra-packages "$extra"} \
  -J $out/generated-sources/r -F $out/resources.ap_
