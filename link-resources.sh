#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks each AAR that maven-dependency-plugin copied, puts its
# classes on Maven's class path, links the app's resources with the AARs' through Debian's aapt into
# target/resources.ap_ (the libraries' R classes come from the same run; the app keeps its given
# R.java) and tells Robolectric where the resource apk and the manifest are.
set -e
top=$PWD t=$PWD/target
gen=$t/generated-sources/r
rm -rf "$t/aar" "$gen"
mkdir -p "$gen" "$t/classes" "$t/test-classes/com/android/tools"
res=() pkgs=()
for scope in main test; do
    out=$t/classes
    [ $scope = test ] && out=$t/test-classes
    for aar in "$t/aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$t/aar/$(basename "$aar" .aar)
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        [ -f "$dir/classes.jar" ] && (cd "$out" && jar xf "$dir/classes.jar")
        if [ -d "$dir/res" ]; then
            # aapt v1 rejects the <id name="x"/> shorthand.
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
            res+=(-S "$dir/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$gen" -F "$t/resources.ap_"
rm "$gen/com/ixbeza/sparkstore/R.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
PROPS
