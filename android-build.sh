#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in target/aar
# onto the class paths, builds R and the resource package with aapt, and tells Robolectric
# where they are.
set -euo pipefail
cd "$(dirname "$0")"
T=target
res_args=()
packages=()
jar_into() { unzip -qo "$1" -d "$2" || [ $? -eq 11 ]; } # 11: an empty jar
unpack() { # $1: folder of AARs, $2: class output folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$1" != "$T/aar/main" ] && [ -e "$T/aar/main/$(basename "$aar")" ] && continue
    x="$T/aar/x/$(basename "$aar" .aar)"
    rm -rf "$x"; mkdir -p "$x" "$2"
    unzip -qo "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do [ -e "$jar" ] && jar_into "$jar" "$2"; done
    [ "$2" = "$T/classes" ] || continue # only the app's libraries go into its resources
    [ -d "$x/res" ] && res_args+=(-S "$x/res")
    if [ -s "$x/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
  done
}
unpack "$T/aar/main" "$T/classes"
unpack "$T/aar/test" "$T/test-classes"

mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.velnorex.latest
EOF
