#!/bin/bash
# Unpacks the copied AARs (classes and libs into target/classes), runs Debian's aapt v1 over the app's
# res and theirs to make R and resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
T=$1; MAIN=$2; FRAMEWORK=$3
X=$T/aar-x; RES=$T/aar-res; GEN=$T/generated-sources/r
rm -rf "$X" "$RES" "$GEN"; mkdir -p "$X" "$RES" "$GEN" "$T/classes/com/android/tools"
args=(); pkgs=()
# Unzips a jar into target/classes without signature files (exit 11: nothing matched the exclusion).
unjar() { unzip -q -o "$1" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$T/classes" 2>/dev/null || [ $? -eq 11 ]; }
for aar in "$T"/aars/*.aar; do
  n=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$X/$n"
  [ -f "$X/$n/classes.jar" ] && unjar "$X/$n/classes.jar"
  for j in "$X/$n"/libs/*.jar; do [ -f "$j" ] && unjar "$j"; done
  p=$(grep -o 'package="[^"]*"' "$X/$n/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
  if [ -d "$X/$n/res" ] && [ -n "$(ls -A "$X/$n/res")" ]; then
    cp -r "$X/$n/res" "$RES/$n"
    # aapt v1 rejects three aapt2-era forms; rewrite them in the copy.
    find "$RES/$n" -path '*/values*' -name '*.xml' -exec perl -0pi -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g' {} +
    find "$RES/$n" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    args+=(-S "$RES/$n")
  fi
done
assets=(); [ -d "$MAIN/assets" ] && assets=(-A "$MAIN/assets")
aapt package -f -m --auto-add-overlay -M "$MAIN/AndroidManifest.xml" -S "$MAIN/res" "${args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$MAIN/AndroidManifest.xml
android_custom_package=com.beltebex.six
PROPS
