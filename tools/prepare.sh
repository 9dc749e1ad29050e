#!/usr/bin/env bash
# Build helper, run by Maven in generate-sources: jetifies the pre-AndroidX libraries, puts the classes of every
# AAR on the class path (target/classes), makes R and the resource apk with Debian's aapt, and writes the file
# through which Robolectric finds the app's manifest and resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/jetified $T/generated-sources/r $T/assets
mkdir -p $T/aar $T/jetified $T/classes $T/generated-sources/r $T/assets $T/test-classes/com/android/tools

args=()
for f in $T/libs/*; do
    case $(basename "$f") in
        androidx.*|com.google.android.*) cp "$f" $T/jetified/ ;;
        *) args+=("$f" "$T/jetified/$(basename "$f")") ;;
    esac
done
java -cp "$T/jetifier/*" tools/Jetify.java "${args[@]}"

res=()
pkgs=()
for f in $T/jetified/*; do
    case "$f" in
        *.jar) unzip -qo "$f" -d $T/classes ; continue ;;
    esac
    d=$T/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d $T/classes
    done
    # The libraries' assets go into the apk with the app's, as Gradle merges them (betterpickers' fonts).
    if [ -d "$d/assets" ]; then cp -r "$d/assets/." $T/assets/; fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"( )?/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
        find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

rm -rf $T/classes/module-info.class $T/classes/META-INF/versions
# A stand-in in stubs/ that replaces a library class takes its place: the library's class file goes.
for f in $(cd stubs && find . -name '*.java'); do
    rm -f $T/classes/${f%.java}.class $T/classes/${f%.java}\$*.class
done

extra=$(IFS=:; echo "${pkgs[*]}")
cp -r src/main/assets/. $T/assets/
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW \
    -S src/main/res -S stubs/res "${res[@]}" -A $T/assets \
    -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=dorsabex.my.greco.com.mylibretto
PROPS
