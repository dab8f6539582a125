#!/usr/bin/env bash
# Build step (Maven generate-sources): source view, AAR unpacking, aapt resources and the R classes.
# Usage: prepare.sh BUILD_DIR [SOURCE_LIST]
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
B=$1
LIST=${2:-$ROOT/build/sources.txt}
FW=/usr/share/android-framework-res/framework-res.apk
PKG=com.selsatec.cash

# 1. Source view: the files of each folder listed in build/sources.txt (or SOURCE_LIST), plus stubs/main.
rm -rf "$B/src-view"; mkdir -p "$B/src-view"
{ grep -v '^\s*#' "$LIST" || true; } | sed '/^\s*$/d' | while read -r dir; do
  mkdir -p "$B/src-view/$dir"
  for f in "$ROOT/src/main/java/$dir"/*.kt "$ROOT/src/main/java/$dir"/*.java; do
    [ -e "$f" ] && [ "$f" != "$ROOT/src/main/java/com/alrebex/open/R.java" ] && ln -s "$f" "$B/src-view/$dir/"
  done; true
done
if [ -d "$ROOT/stubs/main" ]; then
  (cd "$ROOT/stubs/main" && find . -name '*.java' -o -name '*.kt') | while read -r f; do
    mkdir -p "$B/src-view/$(dirname "$f")"; ln -s "$ROOT/stubs/main/$f" "$B/src-view/$f"
  done
fi

# 2. AARs: classes into the class folders, res into an overlay list (resolution order).
mkdir -p "$B/classes" "$B/test-classes" "$B/aars"
: > "$B/aar-res.txt"; : > "$B/aar-pkgs.txt"
unpack() { # aar, class dir
  local aar=$1 out=$B/aars/$(basename "$1" .aar)
  if [ ! -d "$out" ]; then
    mkdir -p "$out"; unzip -q -o "$aar" -d "$out"
    if [ -d "$out/res" ]; then python3 "$ROOT/build/rtools.py" fixres "$out/res"; fi
  fi
  [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$2" -x 'META-INF/*'
  # Kotlin finds an AAR's top-level functions (e.g. androidx.work.await) only through its module file
  [ -f "$out/classes.jar" ] && { unzip -q -o "$out/classes.jar" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true; }
  for j in "$out"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'; done
  if [ "$2" = "$B/classes" ]; then
    [ -d "$out/res" ] && echo "$out/res" >> "$B/aar-res.txt"
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1 >> "$B/aar-pkgs.txt"
  fi
  return 0
}
tr ':' '\n' < "$B/aars-runtime.txt" | sed '/^$/d' > "$B/aars-runtime.lst"
tr ':' '\n' < "$B/aars-test.txt" | sed '/^$/d' > "$B/aars-test.lst"
while read -r a; do unpack "$a" "$B/classes"; done < "$B/aars-runtime.lst"
grep -vxF -f "$B/aars-runtime.lst" "$B/aars-test.lst" | while read -r a; do unpack "$a" "$B/test-classes"; done || true

# 3. Resources: public.xml pins the ids of com/alrebex/open/R.java; android:lStar add-on for androidx.core.
mkdir -p "$B/public-res/values" "$B/lstar/res/values" "$B/generated-sources/aapt" "$B/generated-sources/r"
python3 "$ROOT/build/rtools.py" public "$ROOT/src/main/java/com/alrebex/open/R.java" "$ROOT/src/main/res" > "$B/public-res/values/public.xml"
if [ ! -f "$B/lstar/lstar.apk" ]; then
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$B/lstar/AndroidManifest.xml"
  printf '<resources>\n<attr name="lStar" format="float"/>\n<public type="attr" name="lStar" id="0x01010647"/>\n</resources>\n' > "$B/lstar/res/values/attrs.xml"
  aapt package -f -x -M "$B/lstar/AndroidManifest.xml" -S "$B/lstar/res" -I "$FW" -F "$B/lstar/lstar.apk" >/dev/null
fi
S_ARGS=(-S "$B/public-res")
[ -d "$ROOT/src/main/res" ] && S_ARGS+=(-S "$ROOT/src/main/res")
while read -r r; do S_ARGS+=(-S "$r"); done < "$B/aar-res.txt"
rm -rf "$B/generated-sources/aapt"; mkdir -p "$B/generated-sources/aapt"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$ROOT/src/main/AndroidManifest.xml" "${S_ARGS[@]}" \
  -I "$FW" -I "$B/lstar/lstar.apk" -F "$B/resources.ap_" -J "$B/generated-sources/aapt" --custom-package "$PKG" \
  2>&1 | grep -v 'is beyond type entryCount' >&2 || true
[ -f "$B/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }

# 4. R classes: the app's R (not final), one small R per other package, and com/alrebex/open/R.java with aapt's attr ids.
rm -rf "$B/generated-sources/r"; mkdir -p "$B/generated-sources/r"
python3 "$ROOT/build/rtools.py" rclasses "$B/generated-sources/aapt" "$B/generated-sources/r" "$PKG" \
  "$ROOT/src/main/java/com/alrebex/open/R.java" net.youmi.overseas.android com.veldavex.sdk $(sort -u "$B/aar-pkgs.txt")
