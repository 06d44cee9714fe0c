#!/bin/bash
# Starts the app under Robolectric, its host here: serves the house-ads stand-in (stubs/houseads)
# on localhost:18923, runs SplashActivity through its 2-second countdown to MainActivity, prints
# the main menu's titles and writes a screenshot to target/screenshots/main-menu.png.
set -euo pipefail
cd "$(dirname "$0")/.."
python3 -m http.server 18923 --bind 127.0.0.1 --directory stubs/houseads >/dev/null 2>&1 &
SERVER=$!
trap 'kill $SERVER' EXIT
mvn -B -ntp test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
