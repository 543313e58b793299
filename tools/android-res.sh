#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class paths and
# compiles the app's resources with Debian's aapt (v1) into R and the resource APK that
# Robolectric reads in its binary resource mode.
set -euo pipefail
T="${1:-target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar/x" "$T/assets"

res_args=(-S src/main/res)
packages=(com.just.agentweb com.firebase.ui.auth com.luck.picture.lib com.jeremyliao.liveeventbus)
for aar in "$T"/aar/main/*/*.aar; do
  name=$(basename "$aar" .aar)
  x="$T/aar/x/$name"
  if [ ! -d "$x" ]; then
    mkdir -p "$x" && unzip -qo "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'
    done
  fi
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
    res_args+=(-S "$x/res")
  fi
  if [ -s "$x/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$T"/aar/test/*/*.aar; do
  name=$(basename "$aar" .aar)
  [ -d "$T/aar/x/$name" ] && continue
  x="$T/aar/t/$name"
  if [ ! -d "$x" ]; then
    mkdir -p "$x" && unzip -qo "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$T/test-classes" -x 'META-INF/*'
    done
  fi
done

extra=$(printf '%s\n' "${packages[@]}" | grep -vx com.dranotia.foreader | sort -u | paste -sd: -)
[ -d src/main/assets ] && assets=src/main/assets || assets="$T/assets"
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res_args[@]}" -A "$assets" --extra-packages "$extra" -I "$FRAMEWORK" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dranotia.foreader
PROPS
