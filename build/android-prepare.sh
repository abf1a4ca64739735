#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes or
# target/test-classes) and generates R and target/resources.ap_ with Debian's aapt.
# Run by Maven in generate-sources; $1 is the framework-res.apk to link against.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
t=target
rm -rf $t/aar && mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res_args=() packages=()
for scope in main test; do
    dest=$t/classes; [ $scope = test ] && dest=$t/test-classes
    for aar in $t/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        [ $scope = test ] && [ -d $t/aar/$name ] && continue
        dir=$t/aar/$name
        unzip -qo "$aar" -d "$dir"
        [ -f $dir/classes.jar ] && unzip -qo $dir/classes.jar -d $dest -x 'META-INF/*'
        for jar in $dir/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d $dest -x 'META-INF/*'; done
        [ $scope = test ] && continue
        if [ -d $dir/res ] && [ -n "$(ls -A $dir/res)" ]; then
            # aapt v1 rejects <id name=.../> in values files.
            find $dir/res -path '*values*' -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g' {} +
            res_args+=(-S "$dir/res")
            packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' $dir/AndroidManifest.xml | head -1)")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    ${extra:+--extra-packages "$extra"} -J $t/generated-sources/r -F $t/resources.ap_
