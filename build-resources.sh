#!/bin/bash
# Run by Maven in generate-sources, after the AARs are copied to target/aar/{main,test}: unpacks each
# AAR's classes into target/classes (main) or target/test-classes (test), then makes R and the
# resource APK with aapt, and tells Robolectric where they are.
set -e
cd "$(dirname "$0")"
base=$PWD
res=()
for scope in main test; do
    out=target/classes
    [ $scope = test ] && out=target/test-classes
    mkdir -p $out
    for aar in target/aar/$scope/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$base/$aar")
        [ -f "$dir/classes.jar" ] && (cd $out && jar xf "$base/$dir/classes.jar")
        [ $scope = main ] && [ -d "$dir/res" ] && res+=(-S "$dir/res")
    done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.v7.recyclerview:android.support.coordinatorlayout \
    -I /usr/share/android-framework-res/framework-res.apk -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A src/main/assets -J target/generated-sources/r -F target/resources.ap_
config=target/test-classes/com/android/tools
mkdir -p $config
cat > $config/test_config.properties <<EOF
android_resource_apk=$base/target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.djsoftpedia.darkwall
EOF
