#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources:
#   aapt.sh <basedir> <target-dir> <framework-res.apk>
# Expects target/aar/<groupId>.<artifactId>.aar (compile AARs) and target/test-aar/*.aar (test-only
# AARs) already copied there by maven-dependency-plugin:copy-dependencies.
#  1. explodes each AAR's classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes)
#  2. runs aapt once over app res + every AAR res -> target/generated-sources/r/**/R.java
#     (app package + --extra-packages for every library package) and target/resources.ap_
set -euo pipefail
shopt -s nullglob
BASE=$1
OUT=$2
FRAMEWORK=$3
GEN="$OUT/generated-sources/r"
APK="$OUT/resources.ap_"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

# extract <zip> into <dir> (unzip if present, else the JDK's jar tool)
xzip() {
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# unzip every .aar into a directory of the same name
for kind in aar test-aar; do
  rm -rf "$OUT/${kind}s"; mkdir -p "$OUT/${kind}s"
  for f in "$OUT/$kind"/*.aar; do
    xzip "$f" "$OUT/${kind}s/$(basename "$f" .aar)"
  done
done

explode() { # explode <aar-dir> <dest-classes-dir>
  local d=$1 dest=$2 j
  mkdir -p "$dest"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    xzip "$j" "$dest"
  done
}

# library priority for resource overlays: first -S wins. App res first, then libraries
# "closest to the app" first (design > appcompat > everything else).
ORDER=(com.android.support.design com.android.support.appcompat-v7 com.android.support.recyclerview-v7)

res_args=()
pkgs=()
declare -A seen=() seenpkg=()
add_lib() {
  local d=$1 name pkg
  name=$(basename "$d")
  [ -n "${seen[$name]:-}" ] && return 0
  seen[$name]=1
  explode "$d" "$OUT/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -n1 || true)
  if [ -n "$pkg" ] && [ -z "${seenpkg[$pkg]:-}" ]; then seenpkg[$pkg]=1; pkgs+=("$pkg"); fi
  return 0
}
for n in "${ORDER[@]}"; do
  if [ -d "$OUT/aars/$n" ]; then add_lib "$OUT/aars/$n"; fi
done
for d in "$OUT"/aars/*/; do add_lib "${d%/}"; done
for d in "$OUT"/test-aars/*/; do explode "${d%/}" "$OUT/test-classes"; done

rm -rf "$GEN"; mkdir -p "$GEN"
opt=()
[ -d "$BASE/src/main/assets" ] && opt+=(-A "$BASE/src/main/assets")   # assets go into the apk
[ ${#pkgs[@]} -gt 0 ] && opt+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  -F "$APK" \
  "${opt[@]}"

