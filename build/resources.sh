#!/usr/bin/env bash
# Called by Maven (generate-sources). Unpacks the AARs that Maven copied to target/aars, puts their classes on
# the class paths, runs Debian's aapt over the app's and the AARs' resources to write the R classes and the
# resource apk, and tells Robolectric where the manifest and that apk are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r

unpack() { # $1 = folder of .aar files, $2 = classes folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar/$(basename "$aar" .aar)
        if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
            rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then  # exit code 11: the jar holds nothing but META-INF
                unzip -qo "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
            fi
        done
    done
}
unpack $T/aars/main $T/classes
unpack $T/aars/test $T/test-classes

res_args=(-S src/main/res)
packages=zuo.biao.library
for dir in $T/aar/*/; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages:$pkg"
    fi
done

scratch=$T/aapt-java
rm -rf $scratch && mkdir -p $scratch
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    "${res_args[@]}" --extra-packages "$packages" -J $scratch -F $T/resources.ap_
# Only the R classes: aapt's Manifest.java would clash with the app's own.
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
(cd $scratch && find . -name R.java -exec cp --parents {} ../generated-sources/r/ \;)

here=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$here/$T/resources.ap_
android_custom_package=com.y635481979.wiy
EOF
# The compile class path, for checking single files with javac.
echo "$(cat $T/jars.txt):$here/$T/classes" > $T/cp.txt
