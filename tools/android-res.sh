#!/bin/bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# copied every AAR dependency to target/aar/{main,test}/<repository layout>/*.aar.
#  1. unzips each AAR next to itself (<name>.aar -> <name>/);
#  2. puts each AAR's classes.jar (and libs/*.jar) on the class path by unzipping it into
#     target/classes (main AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor);
#  3. builds the database asset from src/main/db/TetNguyenDan.sql (sqlite3), then runs Debian's aapt once over the app's res + every AAR's res, producing
#     - target/generated-sources/r/<pkg>/R.java for the app package and every library package,
#     - target/app-res.apk (resources.arsc + binary manifest + assets), read by Robolectric.
# Usage: android-res.sh <project basedir> <project build directory>
set -euo pipefail

BASE=$1
OUT=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null && command -v unzip >/dev/null || { echo "aapt or unzip not found: run ./setup-debian.sh" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: run ./setup-debian.sh" >&2; exit 1; }

# AARs are built with AAPT2; Debian's aapt is AAPT1, which lacks some of AAPT2's value syntax.
patch_res_for_aapt1() {
  [ -d "$1/res" ] || return 0
  # <id name="x"/>  (AAPT2 shorthand)  ->  <item type="id" name="x"/>
  find "$1/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' {} +
}

# prints the unpacked directory of every AAR under $1, in a stable order
unpack_aars() {
  local aar dir
  find "$1" -name '*.aar' 2>/dev/null | sort | while read -r aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
      patch_res_for_aapt1 "$dir"
    fi
    echo "$dir"
  done
}

extract_classes() { # <class output dir> <aar dirs...>
  local dest=$1 d jar; shift
  mkdir -p "$dest"
  for d in "$@"; do
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
}

mapfile -t MAIN_AARS < <(unpack_aars "$OUT/aar/main")
mapfile -t TEST_AARS < <(unpack_aars "$OUT/aar/test")
extract_classes "$OUT/classes" "${MAIN_AARS[@]}"
extract_classes "$OUT/test-classes" "${TEST_AARS[@]}"

# Resource dirs (the order of -S is the precedence, first wins: the app's own res first)
# and the packages that need an R class.
RES_ARGS=(-S "$BASE/src/main/res")
ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS+=(-A "$BASE/src/main/assets")
PKGS=()
for d in "${MAIN_AARS[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then ASSET_ARGS+=(-A "$d/assets"); fi
  # a library whose R.txt is non-empty references <its package>.R at run time
  if [ -s "$d/R.txt" ] || [ -d "$d/res" ]; then PKGS+=("$pkg"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

# framework-res.apk is Android 10's: add the few newer public android: attributes that AARs use
FW_EXT=$OUT/framework-ext.apk
"$AAPT" package -f -x -M "$BASE/tools/framework-ext/AndroidManifest.xml" -S "$BASE/tools/framework-ext/res" -F "$FW_EXT"

# The app's database asset is built from its committed SQL script with Debian's sqlite3
DB_SQL=$BASE/src/main/db/TetNguyenDan.sql
if [ -f "$DB_SQL" ]; then
  command -v sqlite3 >/dev/null || { echo "sqlite3 not found: install Debian's sqlite3" >&2; exit 1; }
  GEN_ASSETS=$OUT/generated-assets
  rm -rf "$GEN_ASSETS"; mkdir -p "$GEN_ASSETS"
  sqlite3 "$GEN_ASSETS/TetNguyenDan.sqlite" < "$DB_SQL"
  ASSET_ARGS+=(-A "$GEN_ASSETS")
fi

GEN=$OUT/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"

AAPT_ARGS=(package -f -m --auto-add-overlay --no-crunch
  -M "$BASE/src/main/AndroidManifest.xml"
  -I "$FRAMEWORK_RES" -I "$FW_EXT"
  "${RES_ARGS[@]}"
  "${ASSET_ARGS[@]}"
  -J "$GEN"
  --extra-packages "$EXTRA"
  -F "$OUT/app-res.apk")
echo "android-res.sh: $AAPT ${AAPT_ARGS[*]}"
# the second -I makes aapt warn once per lookup of the added ids; those warnings are noise
"$AAPT" "${AAPT_ARGS[@]}" 2> >(grep -v -E 'ResTable_typeSpec entry count inconsistent|is beyond type entryCount' >&2)
echo "android-res.sh: R.java for ${#PKGS[@]} library packages + the app, $(basename "$OUT")/app-res.apk"
