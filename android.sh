#!/usr/bin/env bash
# Build step run by the pom: unpacks the Android libraries that it copied to target/aar, puts their
# classes in target/classes, and compiles their resources with the app's (Debian's aapt) into
# target/res.ap_ and the R classes; Robolectric finds the res.ap_ through test_config.properties.
set -e
cd "$(dirname "$0")/target"
rm -rf classes aarx generated-sources/r
mkdir -p classes aarx generated-sources/r test-classes/com/android/tools
skip='META-INF/MANIFEST.MF META-INF/*.SF META-INF/*.RSA META-INF/*.DSA *module-info.class META-INF/versions/*'
jar() { unzip -qo "$1" -x $skip -d classes || [ $? = 11 ]; }
res=() pkgs=()
for f in aar/*.jar; do jar "$f"; done
for f in aar/*.aar; do
  d=aarx/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  jar "$d/classes.jar"
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F res.ap_ -J generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
echo "android_resource_apk=$PWD/res.ap_" > test-classes/com/android/tools/test_config.properties
