#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R and the resource apk with Debian's aapt (v1).
# Called by Maven (generate-sources) from the project's root; see ../shared/BUILD-NOTES.md.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar-res" "$T/generated-sources/r"
args=() packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name/"
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  out="$T/classes"
  [ "$name" = monitor ] && out="$T/test-classes"
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' >/dev/null 2>&1
  done
  [ "$name" = monitor ] && continue
  if [ -d "${dir}res" ] && [ -n "$(ls -A "${dir}res")" ]; then
    cp -r "${dir}res" "$T/aar-res/$name"
    # the three things aapt v1 rejects in these AARs
    find "$T/aar-res/$name" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g; s#<attr format="dimension" name="(android:translation[XYZ])"/>#<attr name="\1"/>#g' {} +
    find "$T/aar-res/$name" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    args+=(-S "$T/aar-res/$name")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$T/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.solvevex.android.idoccam
PROPS
