#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project's root: unpacks the AndroidX and Volley AARs, puts their
# classes on the class path, makes R and the resources apk with Debian's aapt, writes Robolectric's test
# config, and makes the backend stand-in's self-signed certificate (never committed).
set -euo pipefail
framework=$1
t=target
rm -rf $t/aar/unpacked
mkdir -p $t/aar/unpacked $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/backend
res=() packages=()
for kind in main test; do
  out=$t/classes
  [ $kind = test ] && out=$t/test-classes
  for aar in $t/aar/$kind/*.aar; do
    dir=$t/aar/unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
    [ $kind = main ] || continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ]; then
      # aapt reads only <item type="id"> in values files
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
      res+=(-S "$dir/res")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.evbevex.sja
END
if [ ! -f $t/backend/truststore.p12 ]; then
  keytool -genkeypair -keystore $t/backend/keystore.p12 -storetype PKCS12 -storepass changeit -alias backend \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=school-portal.example \
    -ext SAN=dns:school-portal.example,dns:fees-portal.example,dns:school-backend.example
  keytool -exportcert -keystore $t/backend/keystore.p12 -storepass changeit -alias backend -file $t/backend/backend.cer
  keytool -importcert -noprompt -keystore $t/backend/truststore.p12 -storetype PKCS12 -storepass changeit \
    -alias backend -file $t/backend/backend.cer
fi
