#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpack each AAR that copy-dependencies left in target/aar,
# put its classes beside the project's, and link the app's resources with theirs through aapt.
# $1: the framework-res.apk that aapt links against.
set -euo pipefail
mkdir -p target/classes target/test-classes target/generated-sources/r target/aar/unpacked
res=() packages=()
for scope in main test; do
    out=target/classes; [ "$scope" = test ] && out=target/test-classes
    for aar in target/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=target/aar/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        if [ "$scope" = main ] && [ -d "$dir/res" ]; then
            # Debian's aapt rejects the <id name=...> shorthand
            find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets ${extra:+--extra-packages "$extra"} -I "$1" \
    -J target/generated-sources/r -F target/resources.ap_
