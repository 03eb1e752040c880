#!/usr/bin/env bash
# Builds the app's resources with Debian's aapt (v1): unzips the AARs that Maven copied,
# rewrites what aapt v1 can't read in them, packages src/main/res and src/main/assets with
# theirs into target/android/resources.ap_, generates the R classes, and tells Robolectric
# where the manifest and the resource APK are.
set -euo pipefail
base=$1; target=$2
framework=/usr/share/android-framework-res/framework-res.apk
exploded=$target/aars-exploded
rm -rf "$exploded" "$target/generated-sources/r"
mkdir -p "$exploded" "$target/generated-sources/r" "$target/android"
for aar in "$target"/aars/*/*.aar; do
  [ -e "$aar" ] || continue
  scope=$(basename "$(dirname "$aar")")
  out=$exploded/$scope/$(basename "$aar" .aar)
  mkdir -p "$out"
  (cd "$out" && unzip -qo "$aar")
  [ -f "$out/classes.jar" ] || (cd "$out" && mkdir -p empty && jar cf classes.jar -C empty .)
done
res_args=(); packages=()
for dir in $(ls -d "$exploded"/compile/*/ "$exploded"/runtime/*/ 2>/dev/null | sort); do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  # aapt v1: ids declared with <id>, android attrs redeclared with a format, forward @id references, API 31 values
  find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr (format="[^"]*" )?name="(android:[^"]+)"( format="[^"]*")?\s*/>#<attr name="\2"/>#g' {} +
  find "$dir/res" -name '*.xml' ! -path '*values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  rm -rf "$dir"/res/values-v31 "$dir"/res/color-v31 "$dir"/res/values-night-v31
  res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# the R classes that the project's own packages read, beside the app's
packages+=(com.evlatro.common com.evlatro.api org.syvirex.lib)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v "^com.syvatra.ministar$" | paste -sd: -)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/android/resources.ap_"
cfg=$target/generated-test-resources/robolectric/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_custom_package=com.syvatra.ministar
PROPS
