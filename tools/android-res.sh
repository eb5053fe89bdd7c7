#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project's base directory.
# 1. Unpacks every AAR that maven-dependency-plugin copied to target/aar/{main,test}/ and puts
#    its classes.jar and libs/*.jar contents into target/classes (test AARs: target/test-classes).
# 2. Runs Debian's aapt (v1) over the app's res and every AAR's res, linked against the API 29
#    framework-res.apk, writing R.java for the app package and for every library package
#    (target/generated-sources/r) and a resource APK (target/app.ap_).
# 3. Writes com/android/tools/test_config.properties, which tells Robolectric where the
#    manifest and the binary resource APK are.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack_aars() { # $1 = dir with *.aar, $2 = classes output dir
  local aar name dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar-unpacked/$name
    if [ ! -f "$dir/.done" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
      done
      rm -f "$2/META-INF/MANIFEST.MF"
      # aapt v1 does not know aapt2's <id name="x"/> shorthand, and rejects a format on a
      # reference to a framework attr (<attr format="dimension" name="android:translationX"/>)
      if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
          -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
      fi
      touch "$dir/.done"
    fi
    echo "$dir"
  done
}

MAIN_AARS=$(unpack_aars $T/aar/main $T/classes)
unpack_aars $T/aar/test $T/test-classes >/dev/null

RES_ARGS=(-S src/main/res)
PKGS=()
for dir in $MAIN_AARS; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)

mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" \
  -I "$FRAMEWORK" \
  -J $T/generated-sources/r \
  -F $T/app.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.lorvovel.pro
EOF
echo "aapt: R for com.lorvovel.pro and ${#PKGS[@]} library packages; $T/app.ap_ written"
