#!/usr/bin/env bash
# Called by Maven (generate-sources): puts the AARs' classes on the class path, compiles the app's res
# with theirs into R and resources.ap_ with Debian's aapt, and writes the API server stand-in's
# hosts file and TLS keys. Argument: the build folder (target).
set -e
T=$1
rm -rf "$T/aar"; mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
unpack() { # $1 aar folder, $2 classes folder
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d="$T/aar/$(basename "$a" .aar)"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$2"; done
    [ "$2" = "$T/classes" ] && [ -d "$d/res" ] && res="$res -S $d/res"
  done; true
}
res=""
unpack "$T/aars/main" "$T/classes"
unpack "$T/aars/test" "$T/test-classes"
aapt package -f -m --auto-add-overlay \
  --extra-packages android.support.v7.appcompat:android.support.v4:android.support.compat:android.support.coreui:android.support.coreutils:android.support.fragment:android.support.mediacompat:android.support.graphics.drawable:android.support.graphics.drawable.animated:com.google.android.gms \
  -M src/main/AndroidManifest.xml -S src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
find "$T/generated-sources/r" -name Manifest.java -delete
echo "127.0.0.1 localhost api.convention.example api.conapp.example" > "$T/hosts"
if [ ! -f "$T/trust.p12" ]; then
  keytool -genkeypair -alias api -keyalg RSA -validity 3650 -dname CN=api.convention.example \
    -ext SAN=dns:api.convention.example,dns:api.conapp.example,ip:127.0.0.1 \
    -storetype PKCS12 -keystore "$T/server.p12" -storepass changeit -keypass changeit
  keytool -exportcert -alias api -keystore "$T/server.p12" -storepass changeit -file "$T/api.cer"
  keytool -importcert -noprompt -alias api -file "$T/api.cer" -storetype PKCS12 -keystore "$T/trust.p12" -storepass changeit
fi
