#!/bin/bash
# generate-sources step, run by exec-maven-plugin (needs Debian's aapt, android-framework-res, unzip).
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, merges every classes.jar
# into target/classes (Maven puts no AAR on a class path), and runs aapt over the app's and the
# libraries' res/ to make target/generated-sources/r/**/R.java and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/../.."
pkgs=com.firebase.ui.auth:it.michelelacorte.androidshortcuts:android.support.graphics.drawable
res=()
mkdir -p target/classes target/generated-sources/r
for aar in target/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"
  unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d target/classes
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then   # library with resources: overlay it, give it an R
    res+=(-S "$d/res")
    pkgs+=:$(grep -o -m1 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  fi
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ --extra-packages "$pkgs"
