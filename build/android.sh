#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by the pom in generate-sources:
# 1. unpack each AAR (javac can't read one): its classes go to target/classes (monitor and espresso's,
#    needed by Robolectric only, to target/test-aar-classes), its res/ and manifest to target/aars/<name>;
# 2. one aapt call writes R.java for the app (and again for com.calvirix.cliente_control, which 44 files
#    name; and com.cepheuen.elegantnumberbutton, whose styleable IncDecView reads), R.java for every AAR, and the binary resources (resources.ap_) that Robolectric loads.
set -euo pipefail
target=$1; framework=$2
cd "$(dirname "$0")/.."
rm -rf "$target/src-included"  # the pom copies the included sources there next: none may linger
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/aars" "$target/generated-sources/r"
res=(-S src/main/res); pkgs=com.calvirix.cliente_control:com.cepheuen.elegantnumberbutton
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar); dir="$target/aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    case "$name" in *.monitor-*|*.espresso-idling-resource-*) out="$target/test-aar-classes";; *) out="$target/classes";; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" || true; done
  fi
  case "$name" in *.monitor-*|*.espresso-idling-resource-*) continue;; esac
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  --extra-packages "$pkgs" -J "$target/generated-sources/r" -F "$target/resources.ap_"
