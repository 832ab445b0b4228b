#!/usr/bin/env bash
# Unpacks the library AARs, links the resources with aapt2 (R classes and the resource APK that Robolectric
# reads), builds the GoCV native library and the memchunk stand-in and writes the classpath files the pom loads.
set -euo pipefail
T=target
rm -rf $T/aars $T/aapt $T/generated-sources/r
mkdir -p $T/aars $T/aapt $T/generated-sources/r $T/native $T/test-classes/com/android/tools
cp=() res=() pkgs=()
for aar in $T/aar/*.aar; do
    d=$T/aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && cp+=("$PWD/$d/classes.jar")
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && cp+=("$PWD/$j"); done
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        aapt2 compile --dir "$d/res" -o "$T/aapt/$(basename "$d").zip"
        res+=(-R "$T/aapt/$(basename "$d").zip")
    fi
done
(IFS=:; echo -n "${cp[*]}") > $T/aar-cp.txt
(IFS=,; echo -n "${cp[*]}") > $T/aar-cp-list.txt
echo -n "$1:$(cat $T/aar-cp.txt):$PWD/$T/classes:$PWD/$T/generated-sources/r" > $T/cp.txt
aapt2 compile --dir src/main/res -o $T/aapt/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
    -o $T/resources.ap_ -A src/main/assets --java $T/generated-sources/r --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${res[@]}" -R $T/aapt/app.zip
rm -f $T/generated-sources/r/com/taltafen/justgo/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.taltafen.justgo
P
JH=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
if [ -d src/main/cpp ]; then
    g++ -O2 -shared -fPIC -I"$JH/include" -I"$JH/include/linux" -I/usr/include/opencv4 src/main/cpp/*.cpp \
        -o $T/native/libGoCV.so -lopencv_core -lopencv_imgproc
fi
gcc -O2 -shared -fPIC -I"$JH/include" -I"$JH/include/linux" stubs/native/memchunk.c -o $T/native/libmemchunk.so
