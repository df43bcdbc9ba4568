#!/usr/bin/env bash
# Build step run by Maven in generate-sources (see pom.xml):
#  1. unzips the AAR dependencies: their classes into target/classes, their res/ for aapt;
#  2. copies src/main/java into target/generated-sources/built, less the files the pom still leaves out ($1),
#     with the stand-ins of stubs/ (package folders) beside them;
#  3. runs Debian's aapt: R classes of the app, the SDK and each AAR (one set of ids) and the resource apk;
#  4. writes the config by which Robolectric finds that apk and the manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar $T/generated-sources

res_args=(); pkgs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/*'
    done
    touch "$dir/.done"
  fi
  # the support library's classes only (material-dialogs runs on them): the app's resources are AndroidX's
  grep -q 'package="android.support' "$dir/AndroidManifest.xml" && continue
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && pkgs+=("$pkg")
done

src=$T/generated-sources/built
rm -rf $src; mkdir -p $src; cp -r src/main/java/. $src/
[ -d stubs ] && cp -r stubs/. $src/
for f in ${1:-}; do rm -f "$src/$f"; done

gen=$T/generated-sources/r
rm -rf $gen; mkdir -p $gen
extra=$(printf '%s\n' com.tallavik.android.ui com.tallavik.android.auth com.daltanor.raijumobile.en "${pkgs[@]}" | sort -u | grep -vx com.daltanor.claire | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I $FRAMEWORK -J $gen -F $T/resources.ap_ --extra-packages "$extra" > $T/aapt.log 2>&1 || { cat $T/aapt.log; exit 1; }

mkdir -p $T/test-config/com/android/tools
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.daltanor.claire
PROPS
