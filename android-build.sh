#!/usr/bin/env bash
# Android build step, run by Maven in generate-sources (argument: the JDK's home).
# Unpacks the AARs that maven-dependency-plugin copied and puts their classes on the class paths,
# links the app's and the libraries' resources with Debian's aapt into R and the resource APK that
# Robolectric reads, and compiles the stand-in native library (stubs/native-lib).
set -euo pipefail
java_home=$1
top=$PWD
t=$top/target

packages=()
res_dirs=()
for scope in main test; do
  dest=$t/classes
  [ "$scope" = test ] && dest=$t/test-classes
  mkdir -p "$dest"
  for aar in "$t"/aar-$scope/*.aar; do
    [ -f "$aar" ] || continue
    dir=$t/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$dest" && jar xf "$jar")
    done
    [ "$scope" = main ] || continue
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    if [ -d "$dir/res" ]; then
      # aapt v1 takes ids only as <item type="id" .../>
      find "$dir/res" -name '*.xml' -path '*values*' -exec \
        sed -i 's#<id name="\([^"]*\)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
      res_dirs+=(-S "$dir/res")
    fi
  done
done

mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_dirs[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

mkdir -p "$t/native"
gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
  stubs/native-lib/native-lib.c -o "$t/native/libnative-lib.so"
