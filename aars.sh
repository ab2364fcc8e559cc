#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): puts the classes of the AARs that Maven copied into
# target/aar (test-only ones: target/aar-test) on the class path, and has aapt make R for the app
# and every library, and the resource apk that Robolectric reads.
set -eu
cd "$(dirname "$0")/target"
mkdir -p classes test-classes generated-sources/r
res=() packages=()
for aar in aar-test/*.aar; do
  name=$(basename "$aar" .aar) out=test-classes
  [ -f "aar/$name.aar" ] && out=classes
  rm -rf "aar-x/$name" && mkdir -p "aar-x/$name" && unzip -qo "$aar" -d "aar-x/$name"
  for jar in "aar-x/$name"/classes.jar "aar-x/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ "$out" = classes ] || continue
  [ -d "aar-x/$name/res" ] && res+=(-S "aar-x/$name/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar-x/$name/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
