#!/bin/bash
# Compiles the manifest and res/ with Debian's aapt against the libraries' res/, writes R for the
# app and for every library package, and the test config that points Robolectric at the result.
set -e
app="$(cd "$(dirname "$0")" && pwd)"
root="$(dirname "$app")"
aars="$root/libs/target/aars"
out="${OUT:-$app/target}"
gen="$out/generated-sources/r"
res=""
packages=""
for dir in "$aars"/*; do
    case "$(basename "$dir")" in
        # the support library's res/ clashes with AndroidX's, which holds the same names
        com.android.support.*|android.arch.*) ;;
        *) if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi ;;
    esac
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -J "$gen" -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" $res --extra-packages "${packages#:}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
config="$out/generated-test-resources/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<END
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.zalralio.easyshipmentsupervise
END
