#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aar, makes aapt 1 accept their resources, builds R classes and target/resources.ap_ with
# Debian's aapt, and puts the AARs' classes on the compile and test class paths.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] || { echo "run: apt-get install -y aapt android-framework-res" >&2; exit 1; }

for kind in main test; do
  for aar in "$T"/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    unzip -qo "$aar" -d "$dir"
  done
done

# aapt 1 does not read some aapt2-era forms: <id name>, formats on android: attrs, forward @id refs.
find "$T"/aar/main -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'
find "$T"/aar/main -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'

res_args=(-S src/main/res)
packages=()
for dir in "$T"/aar/main/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
mkdir -p "$T"/generated-sources/aapt
extra=$(IFS=:; echo "${packages[*]}")
if ! out=$(aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
      -I "$FRAMEWORK" -J "$T"/generated-sources/aapt -F "$T"/resources.ap_ --extra-packages "$extra" 2>&1); then
  echo "$out" >&2
  exit 1
fi

# AAR classes onto the class paths.
mkdir -p "$T"/classes "$T"/test-classes
for kind in main test; do
  dest="$T"/classes; [ $kind = test ] && dest="$T"/test-classes
  for jar in "$T"/aar/$kind/*/classes.jar "$T"/aar/$kind/*/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
done

base=$(pwd)
mkdir -p "$T"/test-classes/com/android/tools
cat > "$T"/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$base/$T/resources.ap_
android_custom_package=com.bellatia.calc.tip
PROPS
