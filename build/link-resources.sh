#!/usr/bin/env bash
# Unpacks the AARs and links src/main/res with the AARs' res through Debian's aapt (android-framework-res, API 29):
# writes R.java for the app, its other R packages and each AAR's package, the resource apk that
# Robolectric loads, and test_config.properties pointing Robolectric at them.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1
fw=/usr/share/android-framework-res/framework-res.apk
rdir=$target/generated-sources/r
res=(-S "$base/src/main/res")
# Unpack each AAR once: classes (and bundled jars) into target/classes, with the Kotlin module
# files that name their top-level functions; res and manifest beside.
# What earlier builds took from AndServer's bundled stub of Android's legacy Apache HTTP (skipped below).
rm -rf "$target/classes/org/apache/http" "$target/classes/org/apache/commons/logging" "$target/classes/org/apache/commons/codec"
for aar in "$target"/aar-files/*.aar; do
  d=$target/aars/$(basename "$aar" .aar)
  [ -f "$d/.unpacked" ] && continue
  mkdir -p "$d"
  unzip -q -o "$aar" classes.jar 'libs/*' 'res/*' 'assets/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    # The SDK's compile-only stub of Android's legacy Apache HTTP (AndServer bundles it; every
    # member throws "Stub!"): the real classes come from httpcore on the class path.
    [ "$(basename "$j")" = org.apache.http.legacy.jar ] && continue
    unzip -q -o "$j" -x 'META-INF/*' -d "$target/classes" 2>/dev/null || true
    unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true
  done
  touch "$d/.unpacked"
done
pkgs=(com.ralvivik.elfinbook.elfinbookpaint app.ui.res)
for d in "$target"/aars/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
  [ -n "$p" ] && pkgs+=("$p")
  if [ -d "$d/res" ]; then
    # aapt 1 (API 29) against AARs built for aapt 2: drop android:lStar (API 31); read
    # <id name="x"/> as <item type="id" name="x"/>; no format on android: attrs; ids that a
    # layout names before it declares them.
    { grep -rl 'android:lStar' "$d/res" || true; } | xargs -r sed -i '/android:lStar/d'
    { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
    { grep -rl '<attr format="[a-z|]*" name="android:' "$d/res" || true; } | xargs -r sed -i 's/<attr format="[a-z|]*" name="android:/<attr name="android:/g'
    { grep -rl '"@id/' "$d"/res/layout* 2>/dev/null || true; } | xargs -r sed -i 's/"@id\//"@+id\//g'
    res+=(-S "$d/res")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.ralvivik.elfinbook' | paste -sd: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# The AARs' assets are merged into the app's, as the Android build does (PDFBox's glyph lists, fonts).
for d in "$target"/aars/*/assets; do [ -d "$d" ] && assets+=(-A "$d"); done
mkdir -p "$rdir" "$target/classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${res[@]}" "${assets[@]}" \
  -J "$rdir" --extra-packages "$extra" -F "$target/resources.ap_"
# android:lStar (API 31) was dropped above; the AARs' code still reads its styleable index, which
# then names the app attribute lStar of the same styleable.
grep -rl 'int ColorStateListItem_lStar' "$rdir" | xargs -r sed -i \
  's/^\( *\)public static final int ColorStateListItem_lStar = \([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/'
# aapt 1 has no navigation type: graphs live in res/xml and R.navigation names their xml ids.
nav=$(grep -l '^<navigation' "$base"/src/main/res/xml/*.xml 2>/dev/null | xargs -r -n1 basename | sed 's/\.xml$//')
if [ -n "$nav" ]; then
  rjava=$rdir/com/ralvivik/elfinbook/R.java
  { sed '$d' "$rjava"; echo '    public static final class navigation {'
    for n in $nav; do echo "        public static final int $n = xml.$n;"; done
    echo '    }'; echo '}'; } > "$rjava.tmp" && mv "$rjava.tmp" "$rjava"
fi
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.ralvivik.elfinbook
PROPS
