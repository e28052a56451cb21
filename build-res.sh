#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every
# resolved AAR to target/aars/ and the support-library based libraries to target/jetify/in/.
#  1. jetifies those libraries (tools/Jetify.java): the jar goes to target/classes, the AARs
#     join target/aars/;
#  2. unzips each AAR and copies its classes.jar (and libs/*.jar) into target/classes, so they
#     are on the compile, kotlin and test class paths;
#  3. runs aapt over the app's res + every AAR's res (app first = wins): writes R.java for the
#     app package and every library package into target/generated-sources/r, and the binary
#     resource apk target/app.ap_ (resources.arsc + compiled xml + assets) that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/r
rm -rf "$GEN" "$T/assets" "$T/jetify/out"
mkdir -p "$GEN" "$T/classes" "$T/assets" "$T/jetify/out" src/main/res

jet=()
for f in "$T"/jetify/in/*; do jet+=("$f" "$T/jetify/out/$(basename "$f")"); done
java -cp "$T/jetify/lib/*" tools/Jetify.java "${jet[@]}"
for f in "$T"/jetify/out/*; do
  case "$f" in
    *.jar) unzip -qo "$f" -d "$T/classes" ;;
    *.aar) cp "$f" "$T/aars/" ;;
  esac
done

res=(-S src/main/res)
pkgs=()
for f in "$T"/aars/*.aar; do
  d=${f%.aar}
  rm -rf "$d"
  unzip -qo "$f" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    # status 1 is a warning (e.g. an empty classes.jar)
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes" || [ $? -eq 1 ]; fi
  done
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/assets/"; fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$T/assets/"; fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" -A "$T/assets" \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$extra" \
  -F "$T/app.ap_"
