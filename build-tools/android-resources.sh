#!/usr/bin/env bash
# Unpacks the aar libraries onto the class paths and runs Debian's aapt for R.java and the
# resource apk that Robolectric loads (see com/android/tools/test_config.properties).
set -eu
cd "$(dirname "$0")/.."
t=target
log=$t/android-resources.log
mkdir -p $t/classes $t/test-classes $t/aar $t/generated-sources/r
{
  unpack() { # $1 = folder of aars, $2 = class folder
    for a in "$1"/*.aar; do
      [ -e "$a" ] || continue
      d=$t/aar/$(basename "$a" .aar)
      if [ ! -d "$d" ]; then
        unzip -q -o "$a" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2" -x 'META-INF/*'
        for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'; done
      fi
    done
  }
  unpack $t/aar-files $t/classes
  unpack $t/aar-test-files $t/test-classes
  res=() pkgs=()
  for a in $t/aar-files/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
  extra=$(IFS=:; echo "${pkgs[*]}")
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" --extra-packages "$extra" \
    -J $t/generated-sources/r -F $t/app-resources.ap_
} > "$log" 2>&1 || { cat "$log"; exit 1; }
