#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that the build uses (app ones into
# target/classes, test ones into target/test-classes), makes R with aapt, packs res + assets
# into target/angels.apk and tells Robolectric where the app is.
set -euo pipefail
framework_res=$1
base=$(pwd)
t=$base/target
gen=$t/generated-sources/r
stamp=$t/android.stamp

inputs=$(cat "$t/app-aars.txt" "$t/test-aars.txt"; find src/main/AndroidManifest.xml src/main/res src/main/assets -type f -printf '%p %T@ %s\n' | sort)
sum=$(printf '%s' "$inputs" | md5sum | cut -d' ' -f1)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$sum" ] && [ -d "$gen" ]; then
    exit 0
fi

rm -rf "$t/aars" "$gen"
mkdir -p "$t/aars" "$gen" "$t/classes" "$t/test-classes"
res_dirs=()
values=()
packages=()

unpack() { # $1: ':'-separated AAR list, $2: class folder
    local aar dir jar
    IFS=':' read -ra list <<< "$1"
    for aar in "${list[@]}"; do
        [ -n "$aar" ] || continue
        dir=$t/aars/$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2"
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
        done
        if [ -d "$dir/res" ] && [ "$2" = "$t/classes" ]; then
            res_dirs+=(-S "$dir/res")
            mapfile -t -O "${#values[@]}" values < <(find "$dir/res" -path '*/values*' -name '*.xml' | sort)
        fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
}
unpack "$(cat "$t/app-aars.txt")" "$t/classes"
unpack "$(cat "$t/test-aars.txt")" "$t/test-classes"

# aapt v1 refuses enum attrs defined twice with content (the first in -S order stays), and
# <id name="x"/> items.
perl -0pi -e '
    BEGIN { our %seen; }
    s{<attr (?:format="[^"]*" )?name="(fontStyle|fontProviderFetchStrategy|fontProviderFetchTimeout)"(?: format="[^"]*")?>.*?</attr>}{
        $seen{$1}++ ? "<attr name=\"$1\"/>" : $&
    }gse;
    s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
' "${values[@]}"

extra=$(IFS=':'; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$framework_res" \
    -S src/main/res "${res_dirs[@]}" -A src/main/assets \
    -J "$gen" --extra-packages "$extra" -F "$t/angels.apk"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/angels.apk
android_custom_package=com.Telsalor.angels
EOF
echo "$sum" > "$stamp"
