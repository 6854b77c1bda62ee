#!/usr/bin/env bash
# Stand-in for the Facebook Graph API: runs the command it is given with the stand-in up on port 443.
mkdir -p target
[ -f target/graph.p12 ] || keytool -genkeypair -keystore target/graph.p12 -storepass changeit \
	-keyalg RSA -dname CN=graph.facebook.com -ext san=dns:graph.facebook.com -validity 3650 2>/dev/null
java -Djavax.net.ssl.keyStore=target/graph.p12 -Djavax.net.ssl.keyStorePassword=changeit stubs/GraphStub.java stubs/graph &
trap "kill $!" EXIT
for i in $(seq 100); do (: </dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.2; done
"$@"
