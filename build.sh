set -e
npm i
mvn -q dependency:copy-dependencies
C=node_modules/@capacitor/android/capacitor/src/main
T=target
mkdir -p $T/{aar,gen,classes/com/android/tools}
for a in $T/dependency/*.aar; do unzip -qo $a -d $T/aar/$(basename $a .aar); done
sed -i 's/<id name=/<item type="id" name=/g' $T/aar/*/res/values/values.xml
P=$(grep -oh 'package="[^"]*' $T/aar/*/AndroidManifest.xml | cut -c10- | tr '\n' :)com.getcapacitor.android
aapt package -f -m --auto-add-overlay --target-sdk-version 33 --extra-packages $P -M src/main/AndroidManifest.xml \
    -I $T/dependency/android-all-*.jar -S src/main/res -S $C/res $(printf ' -S %s' $T/aar/*/res) \
    -A src/main/assets -A $C/assets -J $T/gen -F $T/app.apk
rm $T/gen/es/lanvidor/commerce/app/R.java
CP=$(echo $T/dependency/*.jar $T/aar/*/classes.jar | tr ' ' :)
javac -d $T/classes -cp $CP $(find src $C/java $T/gen -name '*.java')
echo android_resource_apk=$T/app.apk > $T/classes/com/android/tools/test_config.properties
java -cp $T/classes:$CP org.junit.runner.JUnitCore es.lanvidor.commerce.app.MainActivityTest
