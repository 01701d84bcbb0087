#!/usr/bin/env bash
# Joins the AARs that Maven copied to target/aars (and target/test-aars) to the build: their classes go onto the
# class path (target/classes, or target/test-aar-classes for the test-only ones), and Debian's aapt links their
# res/ with the app's into R.java for the app and each library package, and into target/resources.ap_ for
# Robolectric.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r"
res=() packages=()
for aar in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
    [ -f "$aar" ] || continue
    d="${aar%.aar}/"
    [ "$aar" -nt "$d" ] && { rm -rf "$d"; unzip -qo "$aar" -d "$d"; }
    out="$t/classes"
    case "$aar" in "$t"/test-aars/*) out="$t/test-aar-classes" ;; esac
    for jar in "$d"classes.jar "$d"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out" 2>/dev/null
    done
    [ "$out" = "$t/classes" ] || continue
    [ -d "$d"res ] && res+=(-S "$d"res)
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n 1)
    [ -n "$package" ] && packages+=("$package")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res \
    "${res[@]}" -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
