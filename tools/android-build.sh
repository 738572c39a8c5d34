#!/usr/bin/env bash
# Does what the Android build tools would: unpacks the AAR libraries that Maven resolved
# (target/aar-*.txt, written by maven-dependency-plugin), puts their classes on the class path,
# and has Debian's aapt compile src/main/res with the libraries' res/ into R classes and
# target/resources.ap_, which Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf $t/aars $t/gen-res $t/generated-sources/r
mkdir -p $t/aars $t/classes $t/test-classes/com/android/tools $t/gen-res/values $t/generated-sources/r

unpack() { # $1 aar, $2 classes folder; prints "package res-folder" when the library has resources
  local aar=$1 dir=$t/aars/$(basename "$1" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then j=$(realpath "$j"); (cd "$2" && jar xf "$j"); fi
  done
  rm -rf "$2/META-INF"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    echo "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1) $dir/res"
  fi
}

runtime=$(tr ':' '\n' < $t/aar-runtime.txt)
libs=()
for aar in $runtime; do libs+=("$(unpack "$aar" $t/classes)"); done
for aar in $(tr ':' '\n' < $t/aar-test.txt); do
  grep -qxF "$aar" <<< "$runtime" || unpack "$aar" $t/test-classes > /dev/null
done

# aapt 1 dialect: <id name=".."/> and format on android: attributes are newer aapt2 forms.
packages=() dirs=() sargs=()
for l in "${libs[@]}"; do
  [ -n "$l" ] || continue
  packages+=("${l%% *}"); dirs+=("${l#* }"); sargs+=(-S "${l#* }")
  find "${l#* }" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
    -e 's/<attr format="[^"]*" name="\(android:[^"]*\)"/<attr name="\1"/g' \
    -e 's/<attr name="\(android:[^"]*\)" format="[^"]*"/<attr name="\1"/g' {} +
done
# Ids that library layouts and values name with @id/ before they are declared.
{
  echo '<resources>'
  grep -rhoE '"@id/[A-Za-z0-9_]+"' "${dirs[@]}" src/main/res | sort -u \
    | sed 's/"@id\/\(.*\)"/  <item type="id" name="\1"\/>/'
  echo '</resources>'
} > $t/gen-res/values/ids.xml

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res -S $t/gen-res "${sargs[@]}" -I $fw -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$t/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.talredex
EOF
mkdir -p $t/assets
