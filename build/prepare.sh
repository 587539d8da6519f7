#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AAR dependencies onto the class path,
# makes R.java and the resource package with Debian's aapt, builds the empty native library and
# writes the config that tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T="$PWD/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/native"

unpack() { # unpack <aar folder> <class output folder>
    for aar in "$1"/*.aar; do
        name=$(basename "$aar" .aar)
        if [ ! -e "$aar" ] || { [ "$1" != "$T/aars" ] && [ -e "$T/aars/$name.aar" ]; }; then continue; fi
        rm -rf "$T/aar/$name"
        unzip -q -o "$aar" -d "$T/aar/$name"
        if [ -f "$T/aar/$name/classes.jar" ]; then
            unzip -q -o "$T/aar/$name/classes.jar" -d "$2" -x 'META-INF/*'
        fi
        for jar in "$T/aar/$name"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2" -x 'META-INF/*'; fi
        done
    done
}
unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-classes"

res_args=(-S src/main/res)
packages=()
for dir in "$T"/aar/*/; do
    if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"

gcc -shared -fPIC -o "$T/native/libNativeImageProcessor.so" stubs/native/NativeImageProcessor.c

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.talmevex.ticker
PROPS
