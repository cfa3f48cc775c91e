#!/usr/bin/env bash
# Unpacks the AARs Maven copied into target/ (their classes onto the class path, their res/ for
# aapt), makes R and the resources apk with Debian's aapt, and builds the QrMod native library.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
mkdir -p "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r" "$t/native"

unpack() { # $1 = folder of .aar files, $2 = classes folder
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    x="$t/aar-x/$(basename "$a" .aar)"
    if [ ! -d "$x" ]; then mkdir -p "$x" && (cd "$x" && jar xf "$a"); fi
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -e "$j" ] && (cd "$2" && jar xf "$j")
    done
  done
  rm -rf "$2/META-INF"
}
unpack "$t/aar" "$t/classes"
unpack "$t/test-aar" "$t/test-aar-classes"

res=(-S "$base/src/main/res")
pkgs="com.albetec.biz:com.caldador.scanner"
for a in "$t"/aar/*.aar; do
  x="$t/aar-x/$(basename "$a" .aar)"
  [ -d "$x/res" ] && res+=(-S "$x/res")
  if [ -s "$x/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$pkgs" -F "$t/resources.ap_"

gcc -shared -fPIC -o "$t/native/libQrMod.so" "$base/stubs/native/QrMod.c"
