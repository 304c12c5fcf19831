#!/usr/bin/env bash
# Puts the androidx AARs that Maven copied into target/aar onto the class paths (their classes.jar unpacked into
# target/classes or target/test-classes) and builds the resources with Debian's aapt: target/paperform.ap_, which
# Robolectric loads, and the libraries' R classes. The app's own R.java is the committed one.
set -euo pipefail
cd "$(dirname "$0")/target"
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf aar/unpacked gen lstar && mkdir -p aar/unpacked gen lstar/res/values classes test-classes
res=() packages=()
for kind in main test; do
  out=classes; [ "$kind" = test ] && out=test-classes
  for lib in aar/$kind/*; do
    if [ "${lib##*.}" = jar ]; then unzip -qo "$lib" -d $out; continue; fi
    dir=aar/unpacked/$(basename "$lib" .aar)
    unzip -qo "$lib" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
    [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ]; then
      # Debian's aapt (v1) does not know aapt2's <id name="x"/> shorthand.
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
      res+=(-S "$dir/res")
    fi
  done
done
# framework-res.apk is API 29; androidx.core uses android:lStar (API 31), declared here with its real id.
echo '<manifest package="android"/>' > lstar/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x0101064d"/></resources>' > lstar/res/values/attrs.xml
aapt package -f -x -M lstar/AndroidManifest.xml -S lstar/res -I $framework -F lstar.apk
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I $framework -I lstar.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" -m -J gen -F paperform.ap_ 2>&1 \
  | { grep -v "beyond type entryCount" || true; }
rm -rf gen/art
javac -nowarn -d classes $(find gen -name R.java)
