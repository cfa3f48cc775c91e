#!/usr/bin/env bash
# Starts the app under Robolectric as Android starts it from the launcher, and prints what its
# screen shows. With an activation code (see stubs/backend/data.json), the activation scanner's
# camera is shown that code as a QR code, and the run goes on to the screen that follows. With
# SECONDS, the activated app is started again, as after a restart, and listens that long for push
# messages, printing its screen when it changes and what it prints.
#   scripts/start.sh [ACTIVATION_CODE [SECONDS]]
set -o pipefail
"$(dirname "$0")/services.sh" mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dactivation.code="${1:-}" -Dlisten.seconds="${2:-0}" 2> /dev/null | sed 's/\x1b\[[0-9;]*m//g'
