# Makes R and the resource table with Debian's aapt (v1): the app's res/ and the res/ of each AAR,
# whose classes.jar is unpacked into target/classes for both compilers and for Robolectric.
set -e
mkdir -p target/classes
S=""; P="com.amazon.mosaic.android:com.amazon.mosaic.common"
for a in target/aar/*.aar; do
  d=${a%.aar}; mkdir -p "$d"; (cd "$d" && unzip -qo ../$(basename "$a") classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true)
  [ -f "$d/classes.jar" ] && (cd target/classes && unzip -qo ../../"$d"/classes.jar -x 'META-INF/*' && unzip -qo ../../"$d"/classes.jar 'META-INF/*.kotlin_module' 2>/dev/null || true)
  if [ -d "$d/res" ]; then
    sed -i 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' "$d"/res/values/*.xml 2>/dev/null || true
    S="$S -S $d/res"
  fi
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
mkdir -p target/generated-sources/r target/classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $S \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$P"
# the tests' table: the same resources with stubs/res taken first (the region endpoints name the backend stand-in)
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S stubs/res -S src/main/res -A src/main/assets $S \
  -I /usr/share/android-framework-res/framework-res.apk -F target/test-resources.ap_
cat > target/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/target/test-resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.amazon.vendormobile.android
P
